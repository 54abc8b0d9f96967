/*
 * Fills a CommandResponse from a reply given twice, as a hex string and as text: the hex prefix
 * decides success, and the text supplies value after skipping one character per leading "06" pair.
 */
package com.soldelio.instrument.model;

public final  class ResponseParser {
    public static void parseResponse(String response,String result, CommandResponse commandResponse){
        if (response == null || result == null) {
            commandResponse.success = Boolean.FALSE;
            commandResponse.errorMessage = "接收消息为Null";
            return;
        }
        // The "15" prefix is checked first and marks failure with no further parsing.
        if(response.startsWith("15")) {
            commandResponse.success = Boolean.FALSE;
            commandResponse.value = "确认失败回应";
            return;
        }

        if(response.startsWith("06")) {
            // 统计开头连续两字符一组中 "06" 的个数，作为结果的起始偏移
            int pos = 0;
            int idx = 0;
            // Only the leading two-character pairs are checked; counting stops at the first
            // pair that is not "06", so "060615" gives idx 2.
            while (pos < response.length()) {
                String val = response.substring(pos, Math.min(pos + 2, response.length()));
                if (!val.equals("06"))
                    break;
                idx++;
                pos += 2;
            }

            // Each counted pair drops one leading character of result, so result must have at
            // least idx characters or substring throws; only the text before the first CRLF is
            // kept.
            String info = result.substring(idx, result.length());
            String[] parts = info.split("\r\n");
            commandResponse.value =  parts[0];
            // Any "E" anywhere in that first line marks failure.
            if(commandResponse.value.contains("E"))
                commandResponse.success = Boolean.FALSE;
        } else {
            commandResponse.success = Boolean.FALSE;
            commandResponse.value = "unknown";
        }
    }
}
