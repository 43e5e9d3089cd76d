/*
 * Task orders read by BitmapLoaderEngine.getTask, which handles FIFO and LIFO.
 */
package com.android.maqi.lib.core;

/**
 * 图片加载线程池队列调度方式
 */
public enum QueueProcessingType {
    FIFO, LIFO,JUMP
}
