/*
 * Carries one check outcome as public mutable fields: the round indices involved, point, message,
 * signed value against its limit, unit and a numeric code. Helpers classify the round span, test
 * the value against the limit by magnitude and format a number to fixed decimals.
 */
package com.soldelio.model;

/*
 * 检测之后返回消息
 */
public final class CheckResult
{
    public Integer fromIndex = 0;
    public Integer toIndex = 0;
    public String pointName = "";
    public String remark = "";
    public String message = "";
    public Double value = 0.0;
    public Double limit = 0.0;
    public String unit = "";
    // 条目类型
    public String itemType = "";
    // 组号
    public Integer group = 0;
    /// <summary>
    /// 结果类型
    /// </summary>
    public Integer code = 0;
    public Object extra = null;
    // 类别：0 无测回，1 仅起始测回，2 两测回间
    public final Integer getKind()
    {
          // Only a zero toIndex with a non-zero fromIndex gives 1; fromIndex 0 with toIndex 3
          // still gives 2.
          if (this.toIndex == 0 && this.fromIndex == 0)
         {
               return 0;
        }
          if(this.toIndex==0) return 1;
           return 2;
    }
    public final Boolean isOverLimit()
    {
        // Magnitudes are compared strictly: value -5 against limit 5 is not over, -5.1 is; a zero
        // limit flags any non-zero value.
        if (Math.abs(this.limit) < Math.abs(this.value)) return true;
      else  return false;
    }
    public final String getOverLimitLabel()
    {
       if (Math.abs(this.limit) < Math.abs(this.value)) return "超限";
       else return "";
        
    }
    
      public static String formatFixed(double d, int scale)
     {
              // Rounds half away from zero, then drops trailing zeros: 1.2 at scale 3 becomes
              // 1200, then "1.200", then "1.2"; 2.0 at scale 2 gives "2".
              double multiplier = Math.pow(10, scale);
             double integral = multiplier * d;
           // NaN, infinities and scaled values outside the long range fall back to Double's own
           // text.
           if(!(Math.abs(integral) < Long.MAX_VALUE)) {
                 return String.valueOf(d);
            }
             // 四舍五入为整数
          final long whole;
           if (integral > 0) {
             whole = (long) (integral+0.5);
                 } else {
             whole = -(long) (Math.abs(integral)+0.5);
               }
        StringBuffer output;
            if (whole == 0) {
               output = new StringBuffer("0");
          } else {
            output = new StringBuffer(String.valueOf(whole));
              }
          if (scale == 0){
               return output.toString();
          }

        // output is a long, a base 10 number.  Convert it to that with decimal point
         int decpt = output.length() - scale;
          // Pads zeros after the minus sign or at the front so a digit precedes the point: -0.05
          // at scale 2 rounds to -5, then "-05", "-.05" and finally "-0.05".
          while ((whole < 0 && decpt <= 0) || decpt < 0) {
          if (whole < 0){
              output.insert(1,'0');
            } else {
               output.insert(0,'0');
            }
             decpt++;
           }
        // The length may have changed after inserting 0s
          output.insert(decpt, '.');
         if ( whole < 0 &&  output.charAt(1) == '.'){
            output.insert(1, '0');
       }
         else if ( output.charAt(0) == '.'){
            output.insert(0, '0');
           }
       int l = output.length() - 1;
           while (l>decpt && output.charAt(l) == '0') {
            output.setCharAt(l--, ' ');
          }
          if(output.charAt(l) == '.') {
               output.setCharAt(l, ' ');
          }

         return output.toString().trim();
    }
}
