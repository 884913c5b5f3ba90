/*
 * Maps each XML resource name to the int ID that Resources.getXml takes, using the same package,
 * type and index layout as the string IDs. Here the values run from 0x7f140000 to 0x7f14000d in
 * name order, 14 in all.
 */
package com.lansanex.guaziskits;

public final class R$xml {
  public static final int backup_rules = 0x7f140000;
  public static final int bd_file_paths = 0x7f140001;
  public static final int data_extraction_rules = 0x7f140002;
  public static final int file_paths = 0x7f140003;
  public static final int gdt_file_path = 0x7f140004;
  public static final int ksad_file_paths = 0x7f140005;
  public static final int network_security_config = 0x7f140006;
  public static final int pangle_file_paths = 0x7f140007;
  public static final int standalone_badge = 0x7f140008;
  public static final int standalone_badge_gravity_bottom_end = 0x7f140009;
  public static final int standalone_badge_gravity_bottom_start = 0x7f14000a;
  public static final int standalone_badge_gravity_top_start = 0x7f14000b;
  public static final int standalone_badge_offset = 0x7f14000c;
  public static final int util_code_provider_paths = 0x7f14000d;

  /**
   * As with the string IDs, the private constructor blocks instantiation.
   */
  private R$xml() {}
}
