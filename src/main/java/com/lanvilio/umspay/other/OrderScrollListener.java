/*
 * Loads further pages of the order list when the user drags an OrderActivity scroll view to its
 * bottom. It counts move events in activity.itemCount, and on finger-up after at least one move
 * compares the rows already shown with the server's total count. It then either sends an
 * OrderListRequest for the next page, with the activity as its result target, or, once everything
 * is loaded, turns paging off and shows a one-time toast. Page numbers are kept in the shared
 * AppGlobals.uploadIndex and pageNo.
 */
package com.lanvilio.umspay.other;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torsazo.zft.order.OrderActivity;

public class OrderScrollListener implements View.OnTouchListener
{
  final OrderActivity activity;

  public OrderScrollListener(OrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    switch(event.getAction())
    {
    case MotionEvent.ACTION_MOVE:
      // Counting moves lets a plain tap, which has no ACTION_MOVE, be ignored at ACTION_UP.
      activity.itemCount = (1 + activity.itemCount);
      break;

    }
    if(event.getAction() == MotionEvent.ACTION_UP && activity.itemCount > 0)
    {
      activity.itemCount = 0;
      int i;
      if(OrderActivity.getListLayout(activity) != null && OrderActivity.getListLayout(activity).getChildCount() > 0)
        i = OrderActivity.getListLayout(activity).getChildCount();
      else
        i = 0;
      int j;
      // A null or empty total counts as zero, so when no total is known nothing is requested.
      if(ServiceLocator.orderListResult.getTotalCount() != null && !ServiceLocator.orderListResult.getTotalCount().equals(""))
        j = Integer.parseInt(ServiceLocator.orderListResult.getTotalCount());
      else
        j = 0;
      // Example: totalCount "25" with 10 rows shown gives 10 < 25, so another page may be fetched.
      if(i < j)
      {
        // The bottom is reached when the content height is at most scrollY plus the view height,
        // e.g. content 1200, scrollY 400 and view 800 give 1200 <= 1200.
        if(((ScrollView)view).getChildAt(0).getMeasuredHeight() <= view.getScrollY() + view.getHeight())
        {
          // Example: uploadIndex 1 becomes 2 and pageNo becomes "2".
          AppGlobals.uploadIndex = 1 + AppGlobals.uploadIndex;
          AppGlobals.pageNo = String.valueOf(AppGlobals.uploadIndex);
          if(DialogHelper.getNetworkInfo(AppGlobals.appContext) != null)
          {
            OrderListRequest orderListRequest = new OrderListRequest(AppGlobals.ksn, AppGlobals.pageNo);
            orderListRequest.result = activity;
          } else
          {
            android.widget.Toast.makeText(AppGlobals.currentActivity, "\u60A8\u7684\u624B\u673A\u5F53\u524D\u65E0\u53EF\u7528\u7F51\u7EDC\u4FE1\u53F7", Toast.LENGTH_LONG).show();
          }
        }
      } else
      if(OrderActivity.isScrollEnabled(activity))
      {
        OrderActivity.setScrollEnabled(activity, false);
        android.widget.Toast.makeText(AppGlobals.currentActivity, "\u6682\u65E0\u66F4\u591A\u8BA2\u5355", Toast.LENGTH_SHORT).show();
      }
    }
    // Returning false leaves the touch to the ScrollView, so normal scrolling still works.
    return false;
  }
}
