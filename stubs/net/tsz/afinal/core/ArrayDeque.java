/*
 * Stand-in for afinal's back-ported ArrayDeque: the JDK's java.util.ArrayDeque.
 */
package net.tsz.afinal.core;

public class ArrayDeque<E> extends java.util.ArrayDeque<E> {
}
