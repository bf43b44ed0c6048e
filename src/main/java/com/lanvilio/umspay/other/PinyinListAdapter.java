package com.lanvilio.umspay.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * List adapter for strings that shows a letter header above a row whenever the row's initial
 * changes. Initials come from toPinyin, which maps a Chinese character to its uppercase pinyin and
 * leaves other characters unchanged. getView and getPositionForSection both compare these first
 * letters, so section lookups and headers agree on grouping.
 */
public class PinyinListAdapter extends BaseAdapter implements SectionIndexer {
	
	/**
	 * Holds Strings only, and each must be non-empty, because every lookup casts to String and
	 * reads charAt(0).
	 */
	private ArrayList items;
	private Context context;
	
	public PinyinListAdapter(Context context, ArrayList items){
		this.items = items;
		this.context = context;
	}
	
	/**
	 * The gray background goes on the whole section layout, and only the first character of text
	 * is shown, upper-cased.
	 */
	private void addSectionHeader(LinearLayout layout, String text){
		TextView tv = new TextView(context);
		layout.setBackgroundColor(Color.LTGRAY);
		tv.setTextColor(Color.parseColor("#ef9337"));
		tv.setText(text.substring(0, 1).toUpperCase());
		tv.setTextSize(20);
		tv.setPadding(5, 5, 5, 5);
		tv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(tv);
		
	}
	
	/**
	 * Returns a pinyin string for one character; callers use only its first letter.
	 */
	public String toPinyin(char chinese){
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);// 大小写
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 是否声调
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
 
        String[] HanyuPinyinStringArray = null;
        // Only the range 0x4e00–0x9fa5 is looked up; anything outside keeps the array null and
        // falls through to returning the character itself.
        if (chinese >= 0x4e00 && chinese <= 0x9fa5) {
            try {
                HanyuPinyinStringArray = PinyinHelper.toHanyuPinyinStringArray(
                        (char) chinese, outputFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        // fixed readings for two polyphonic characters
        if(chinese == 0x957f){
        	return "CHANG";
        }
        if(chinese == 0x91cd){
        	return "CHONG";
        }
        // Null also covers a lookup that threw; for example 'A' returns "A" and '1' returns "1".
        if (HanyuPinyinStringArray == null) {
        	return String.valueOf(chinese);// 非汉字取其本身
        }
        return HanyuPinyinStringArray[0];// 默认取第一个读音
    }


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 35 always maps to position 0; any other section is matched against the char code
		// of each item's initial.
		if(section == 35){
			return 0;
		}
		// A linear scan returns the first match, e.g. items ["Apple","Banana"] with section 66:
		// 'B' equals 66, so 1 is returned; no match gives -1.
		for(int i=0;i<items.size();i++){
			char ch = toPinyin(((String) items.get(i)).charAt(0)).toUpperCase().charAt(0);
			if((int) (ch) == section){
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Layout and view ids are found by resource name through CommonUtil.getStaticIntField.
		int viewIdc = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout","listview_row");
		View rowView = (View) ((Activity)context).getLayoutInflater().inflate(viewIdc, null);
		
		viewIdc = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","section");
		LinearLayout section = (LinearLayout) rowView.findViewById(viewIdc);
		
		String text = (String) items.get(position);
		char first = text.charAt(0);
		first = toPinyin(first).toUpperCase().charAt(0);
		
		// Row 0 always gets a header; a later row gets one only when its initial differs from the
		// previous row's. For example, ["Apple","Avocado","Banana"] gives headers A and B with the
		// middle row's section hidden.
		if(position == 0){
			addSectionHeader(section, String.valueOf(first));
		}
		else{
			char before = ((String) items.get(position-1)).charAt(0);
			before = toPinyin(before).toUpperCase().charAt(0);
			if(first != before)
				addSectionHeader(section, String.valueOf(first));
			else
				section.setVisibility(LinearLayout.GONE);
		}
		
		viewIdc = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","textView");
		TextView tv = (TextView) rowView.findViewById(viewIdc);
		tv.setText((CharSequence) items.get(position));
		// The row's tag holds its position.
		rowView.setTag(position);
		return rowView;
	}
}
