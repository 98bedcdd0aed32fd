// Stand-in for Qiyu (Unicorn) customer-service chat (not served; an outside service): notification options (defaults only).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
