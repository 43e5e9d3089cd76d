/*
 * Declares no fields or methods, so each entry in a screen's sound list carries no data of its
 * own.
 */
package com.android.maqi.lib.bean;

public class SoundData {
}
