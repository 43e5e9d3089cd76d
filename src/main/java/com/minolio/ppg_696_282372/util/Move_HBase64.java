package com.minolio.ppg_696_282372.util;

/**
 * 存储用的 Base64 编解码：encode(byte[]) / decode(String)，即框架的 Base64
 */
public class Move_HBase64 extends com.evbetia.bass.tool.Base64 {
}
