/*
 * Describes the "Xr" request with code 2, with encode and parseResponse inherited.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 打开屏幕显示，关闭按键指示灯
 */
public final class ScreenOnCommand extends CommandResponse {
    public ScreenOnCommand() {
        super.code = 2;
        super.text = "Xr";
        super.description = "打开屏幕显示，关闭按键显示灯 ";
    }
}
