package com.lanvilio.umspay.other;

abstract class BinaryBlock {
    public byte[] data;
    public int length;
}
