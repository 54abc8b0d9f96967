/*
 * Describes the "Xs" request with code 2, with encode and parseResponse inherited.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description :  关闭屏幕显示，打开按键指示灯
 */
public final class ScreenOffCommand extends CommandResponse {
    public ScreenOffCommand() {
        super.code = 2;
        super.text = "Xs";
        super.description = "关闭屏幕显示，打开按键指示灯";
    }
}
