package com.zalviria.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f040002;
    public static int ic_launcher_background = 0x7f040017;
    public static int icon_background = 0x7f040018;
    public static int red_primary = 0x7f04001d;
    public static int white = 0x7f040021;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_logo = 0x7f060001;
    public static int ic_launcher_adaptive_fg = 0x7f06006e;
    public static int ic_launcher_foreground = 0x7f06006f;
    public static int ic_launcher_logo = 0x7f060070;
    public static int loading_logo = 0x7f060071;
    public static int onboarding_phone = 0x7f06007f;
    public static int splash_banner = 0x7f060080;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0b0000;
    public static int ic_launcher_round = 0x7f0b0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0e0002;
    public static int gcm_defaultSenderId = 0x7f0e0057;
    public static int google_api_key = 0x7f0e0058;
    public static int google_app_id = 0x7f0e0059;
    public static int google_crash_reporting_api_key = 0x7f0e005a;
    public static int google_storage_bucket = 0x7f0e005b;
    public static int project_id = 0x7f0e0099;
  }

  public static final class style {
    private style() {}

    public static int Theme_ClashyZone = 0x7f0f002e;
  }
}
