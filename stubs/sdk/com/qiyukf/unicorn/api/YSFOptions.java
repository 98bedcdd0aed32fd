// Stand-in for Qiyu (Unicorn) customer-service chat (not served; an outside service): the init options.
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;

    public SavePowerConfig savePowerConfig;
}
