/*
 * Holds one integer resource id constant; the private constructor prevents instances.
 */
package com.quavatro.ingkee.thread;

public final class R$string {
  public static final int app_name = 2131820572;

  private R$string() {
  }
}
