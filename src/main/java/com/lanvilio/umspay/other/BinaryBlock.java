/*
 * Base for processors that turn input bytes into output, with outputPos marking how far output has
 * been filled.
 */
package com.lanvilio.umspay.other;

abstract class BinaryBlock {
    public byte[] output;
    public int outputPos;

    abstract boolean process(byte[] input, int offset, int len, boolean finish);
}
