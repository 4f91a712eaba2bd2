/*
 * Holds two mutable int ids as public static fields.
 */
package com.huawei.ads;

/** String resource ids. */
public final class R$string {

 /**
  * Not final, so any caller can reassign these ids.
  */
 public static int firstStringId = 0x7f0d010d;
 public static int secondStringId = 0x7f0d010e;
}
