/*
 * Collects CheckResult items in one public list and renders them three ways: numbered plain text
 * of every item, a markup report split into tables for kinds 0, 1 and 2, and plain text of kind 1
 * items grouped by round. Each renderer reads the list in its current order, so calling sortItems
 * first keeps the rounds together and gives one round header per round. The static append helpers
 * wrap a piece of content between fragments taken from TraverseChecks.getAngleMessage, and toHtml
 * builds its rows from them in row-start, cells, row-end order.
 */
package com.soldelio.model;

import java.util.ArrayList;

public final class ReportBuilder
{
	/**
	 * Public and mutable, so callers may fill or reorder it directly; every renderer reads it in
	 * place without copying.
	 */
	public ArrayList<CheckResult> items = new ArrayList<CheckResult>();

    // Orders the items by FromIndex, then by Code.
    public final void sortItems()
    {
      // Exchange sort: each pair i < j is compared and swapped when item j should come first. Pass
      // i therefore leaves the smallest remaining item at position i. It is quadratic and does not
      // keep the original order of equal items.
      for (int i = 0; i < items.size(); i++)
      {
        for (int j = i + 1; j < items.size(); j++)
        {
          if ((items.get(i).fromIndex > items.get(j).fromIndex) || (items.get(i).fromIndex == items.get(j).fromIndex) && (items.get(i).code > items.get(j).code))
          {
        	  CheckResult temp = items.get(i);
        	  items.set(i, items.get(j));
        	  items.set(j, temp);
          }
        }
      }
    }

    public final void addItem(CheckResult item)
    {
      items.add(item);
    }

    /**
     * The parameter hides the field, so the loop reads the argument while addItem appends each
     * element to this.items.
     */
    public final void addItems(ArrayList<CheckResult> items)
    {
      for (int i = 0; i < items.size(); i++)
      {
        addItem(items.get(i));
      }
    }

    public final String toText()
    {
      // An empty list gives the distance message 11 plus a space instead of an empty string.
      if (this.items.size() <= 0)
      {
        return TraverseChecks.getDistanceMessage(11) + " ";
      }
      String text = "";
      if (this.items == null)
      {
        return text;
      }
      int no = 1;
      for (int i = 0; i < this.items.size(); i++)
      {
        // Items with a blank message are skipped entirely and use up no number, so numbering stays
        // 1, 2, 3 over the printed items only.
        if (this.items.get(i).message.trim().length() > 0)
        {
          // Each entry starts with a line break and its number; the final trim removes the break
          // before the first entry.
          text += "\r\n" + (no++) + ".";
          String line;
          // An item with no round indexes, point name or remark prints only its message. The value
          // and limit are appended only when the limit is positive and the value is present.
          if ((this.items.get(i).fromIndex == 0) && (this.items.get(i).toIndex == 0) && (this.items.get(i).pointName.trim().length() <= 0) && (this.items.get(i).remark.trim().length() <= 0))
          {
            line = this.items.get(i).message;
            if ((this.items.get(i).limit != null) && (this.items.get(i).limit > 0.0D) && (this.items.get(i).value != null))
            {
              // The limit is concatenated with Double's own toString, so a limit of 6 prints as
              // "6.0", while the value goes through formatFixed with 2.
              line = line + " " + CheckResult.formatFixed(this.items.get(i).value, 2) + this.items.get(i).unit + " 超过 " + this.items.get(i).limit + this.items.get(i).unit;
            }
          }
          else
          {
            line = (this.items.get(i).pointName.trim().length() > 0 ? this.items.get(i).pointName : " ");
            // A blank remark becomes a single space, which trims to empty at the check below, so
            // no joining word is added for it.
            String name = this.items.get(i).remark.trim().length() > 0 ? this.items.get(i).remark : " ";
            // When both round indexes are positive, the line names the two rounds being compared.
            // Otherwise it pairs the point with the remark, when one exists.
            if ((this.items.get(i).fromIndex > 0) && (this.items.get(i).toIndex > 0))
            {
              line = " " + line + "  第" + this.items.get(i).fromIndex.toString() + "测回 与 第" + this.items.get(i).toIndex.toString() + "测回";
              line = line + " " + this.items.get(i).message;
            }
            else
            {
              line = " " + line;
              if (name.trim().length() > 0)
              {
                line = line + " 与 " + name;
              }
              line = line + " " + this.items.get(i).message;
            }
            Double limit = this.items.get(i).limit;
            // The value and limit are printed only when both are non-zero in absolute value, so a
            // zero deviation shows just the message.
            if ((Math.abs(limit) > 0.0D) && (Math.abs(this.items.get(i).value) > 0.0D))
            {
              line = line + " " + CheckResult.formatFixed(this.items.get(i).value, 2) + this.items.get(i).unit;
              line = line + "  超过 " + this.items.get(i).limit + this.items.get(i).unit;
            }
          }
          text = text + line;
        }
      }
      return text.trim();
    }

    /**
     * Wraps content as a heading that spans colspan columns; the number is concatenated between
     * two opening fragments.
     */
    private static void appendColumn(StringBuilder buffer, String content, Integer colspan)
    {
      buffer.append(TraverseChecks.getAngleMessage(3) + colspan + TraverseChecks.getAngleMessage(4));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(5));
    }

    /**
     * Same pattern as appendColumn with a different set of fragments; toHtml uses it for the
     * opening heading of the second and third tables.
     */
    public static void appendCell(StringBuilder buffer, String content, Integer colspan)
    {
      buffer.append(TraverseChecks.getAngleMessage(6) + colspan + TraverseChecks.getAngleMessage(7));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(8));
    }

    public static void appendRowStart(StringBuilder buffer)
    {
      buffer.append(TraverseChecks.getAngleMessage(9));
    }

    public static void appendRowEnd(StringBuilder buffer)
    {
      buffer.append(TraverseChecks.getAngleMessage(10));
    }

    public static void appendTitle(StringBuilder buffer, String content)
    {
      buffer.append(TraverseChecks.getAngleMessage(11));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(12));
    }

    public static void appendSubtitle(StringBuilder buffer, String content)
    {
      buffer.append(TraverseChecks.getAngleMessage(13));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(14));
    }

    public static void appendLabel(StringBuilder buffer, String content)
    {
      buffer.append(TraverseChecks.getAngleMessage(15));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(16));
    }

    public static void appendValue(StringBuilder buffer, String content)
    {
      buffer.append(TraverseChecks.getAngleMessage(19));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(20));
    }

    public static void appendRedValue(StringBuilder buffer, String content)
    {
      buffer.append(TraverseChecks.getAngleMessage(21));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(22));
    }

    public static void appendPercent(StringBuilder buffer, String content)
    {
      buffer.append(TraverseChecks.getAngleMessage(23));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(24));
    }

    public static void appendText(StringBuilder buffer, String content)
    {
      buffer.append(TraverseChecks.getAngleMessage(25));
      buffer.append(content);
      buffer.append(TraverseChecks.getAngleMessage(26));
    }

    /**
     * Emits three consecutive tables: kind 0 items as numbered messages, kind 1 items grouped
     * under round headings, and kind 2 items under a single fixed header row. Items of any other
     * kind appear in no table.
     */
    public final String toHtml()
    {
      if (this.items.size() <= 0)
      {
        return TraverseChecks.getDistanceMessage(11) + " ";
      }
      StringBuilder text1 = new StringBuilder();

      text1.append(TraverseChecks.getAngleMessage(28));
      text1.append("<table  width='100%'>");
      if (this.items == null)
      {
        return text1.toString();
      }
      Integer rowNo = 0;
      // First table: only kind 0 items with a non-blank message, each row holding its running
      // number and the message.
      for (int c = 0; c < this.items.size(); c++)
      {
        if (this.items.get(c).getKind() != 0)
        {
          continue;
        }
        if (this.items.get(c).message.trim().length() > 0)
        {
          // This runs only once, before the first kind 0 row. With no such rows the column is
          // never written.
          if (rowNo == 0)
          {
            appendColumn(text1, TraverseChecks.getDistanceMessage(16), 8);
          }
          appendRowStart(text1);
          rowNo++;
          appendText(text1, rowNo.toString());
          appendTitle(text1, this.items.get(c).message);
          appendRowEnd(text1);
        }
      }
      Integer columnNo = 0;

      text1.append("</table>");

      // The second table's heading spans 8 columns, matching the 8 cells of each kind 1 row:
      // number, point name, remark, message, value, limit, percentage and over-limit label.
      text1.append("<table  width='100%'>"); appendCell(text1, TraverseChecks.getDistanceMessage(18), 8);

      int round = 0;
      for (int i = 0; i < this.items.size(); i++)
      {
        if (this.items.get(i).getKind() != 1)
        {
          continue;
        }
        if (this.items.get(i).message.trim().length() > 0)
        {
          // round starts at 0, so leading items with FromIndex 0 get no round header. Unsorted input
          // repeats a header each time FromIndex changes.
          if (round != this.items.get(i).fromIndex.intValue())
          {
            round = this.items.get(i).fromIndex;
            appendColumn(text1, "&nbsp;&nbsp;第" + round + TraverseChecks.getDistanceMessage(14) + " ", 8);
            appendRowStart(text1);
            appendText(text1, TraverseChecks.getDistanceMessage(19));
            appendText(text1, TraverseChecks.getDistanceMessage(20));
            appendText(text1, TraverseChecks.getDistanceMessage(21));
            appendText(text1, TraverseChecks.getDistanceMessage(22));
            appendText(text1, TraverseChecks.getDistanceMessage(23));
            appendText(text1, TraverseChecks.getDistanceMessage(24));
            appendText(text1, TraverseChecks.getDistanceMessage(25) + " ");
            appendText(text1, TraverseChecks.getDistanceMessage(26) + " ");
            appendRowEnd(text1);
            // Row numbers restart at 1 under each round heading.
            columnNo = 0;
          }
          appendRowStart(text1);
          columnNo++;
          appendText(text1, columnNo.toString());
          appendTitle(text1, this.items.get(i).pointName);
          appendTitle(text1, this.items.get(i).remark);
          appendLabel(text1, this.items.get(i).message);
          // Over-limit items get the red value wrapper for both the value and the percentage; the
          // limit cell always uses the plain wrapper.
          if (this.items.get(i).isOverLimit())
          {
            appendRedValue(text1, CheckResult.formatFixed(this.items.get(i).value, 2));
          }
          else
          {
            appendValue(text1, CheckResult.formatFixed(this.items.get(i).value, 2));
          }
          appendValue(text1, this.items.get(i).limit + this.items.get(i).unit);
          Double percent = 0.0D;
          // The percentage is the absolute value over the limit. For example, value -4.5 with
          // limit 9 gives 4.5 / 9 * 100 = 50, printed with formatFixed and 0. A zero limit leaves
          // the cell empty, which avoids the division.
          if (this.items.get(i).limit != 0.0D)
          {
            percent = Math.abs(this.items.get(i).value) / this.items.get(i).limit * 100.0D;
            if (this.items.get(i).isOverLimit())
            {
              appendRedValue(text1, CheckResult.formatFixed(percent, 0));
            }
            else
            {
              appendValue(text1, CheckResult.formatFixed(percent, 0));
            }
          }
          else
          {
            appendValue(text1, "");
          }
          appendPercent(text1, this.items.get(i).getOverLimitLabel());
          appendRowEnd(text1);
        }
      }
      text1.append("</table>");

      // The third table's heading spans 9 columns, matching the 9 cells of a kind 2 row, which
      // adds the from and to indexes and drops the remark.
      text1.append("<table  width='100%'>"); appendCell(text1, TraverseChecks.getDistanceMessage(27) + " ", 9);
      Integer checkNo = 0;

      // The kind 2 header row is written once, even when no kind 2 item follows.
      appendRowStart(text1);
      appendText(text1, TraverseChecks.getDistanceMessage(19));
      appendText(text1, TraverseChecks.getDistanceMessage(28));
      appendText(text1, TraverseChecks.getDistanceMessage(29));
      appendText(text1, TraverseChecks.getDistanceMessage(30));
      appendText(text1, TraverseChecks.getDistanceMessage(22));
      appendText(text1, TraverseChecks.getDistanceMessage(23));
      appendText(text1, TraverseChecks.getDistanceMessage(24));
      appendText(text1, TraverseChecks.getDistanceMessage(25) + " ");
      appendText(text1, TraverseChecks.getDistanceMessage(26) + " ");
      appendRowEnd(text1);
      int fromRound = 0;
      for (int i = 0; i < this.items.size(); i++)
      {
        if (this.items.get(i).getKind() != 2)
        {
          continue;
        }
        // Kind 2 rows with a blank message are skipped without using up a row number.
        if (this.items.get(i).message.trim().length() <= 0)
        {
          continue;
        }
        if (fromRound != this.items.get(i).fromIndex.intValue())
        {
          fromRound = this.items.get(i).fromIndex;
        }
        appendRowStart(text1);
        checkNo++;
        appendText(text1, checkNo.toString());

        appendText(text1, this.items.get(i).pointName);
        // Both indexes are written as plain numbers through a StringBuilder, so each shows as its
        // integer text.
        appendText(text1, (new StringBuilder()).append(this.items.get(i).fromIndex).toString());
        appendText(text1, (new StringBuilder()).append(this.items.get(i).toIndex).toString());

        appendLabel(text1, this.items.get(i).message);
        if (this.items.get(i).isOverLimit())
        {
          appendRedValue(text1, CheckResult.formatFixed(this.items.get(i).value, 2));
        }
        else
        {
          appendValue(text1, CheckResult.formatFixed(this.items.get(i).value, 2));
        }
        appendValue(text1, this.items.get(i).limit + this.items.get(i).unit);
        Double percent = 0.0D;
        if (this.items.get(i).limit != 0.0D)
        {
          percent = Math.abs(this.items.get(i).value) / this.items.get(i).limit * 100.0D;
          if (this.items.get(i).isOverLimit())
          {
            appendRedValue(text1, CheckResult.formatFixed(percent, 0));
          }
          else
          {
            appendValue(text1, CheckResult.formatFixed(percent, 0));
          }
        }
        else
        {
          appendValue(text1, "");
        }
        appendPercent(text1, this.items.get(i).getOverLimitLabel());
        appendRowEnd(text1);
      }
      text1.append("</table>");

      // Closes with angle fragment 29, pairing fragment 28 written at the start.
      text1.append(TraverseChecks.getAngleMessage(29));

      return text1.toString().trim();
    }

    /**
     * Lists only kind 1 items with non-blank messages, grouped under a round heading that appears
     * each time fromIndex changes. An empty list gives an empty string here, unlike toText and
     * toHtml.
     */
    public final String toLevelText()
    {
      if (this.items.size() <= 0)
      {
        return "";
      }
      StringBuilder text = new StringBuilder();
      if (this.items == null)
      {
        return text.toString();
      }
      int round = 0;
      int itemNo = 1;
      for (int i = 0; i < this.items.size(); i++)
      {
        if (this.items.get(i).getKind() != 1)
        {
          continue;
        }
        if (this.items.get(i).message.trim().length() > 0)
        {
          // The round starts at 0, so leading items with fromIndex 0 get no round heading. The
          // Integer is unboxed for this comparison, so equal numbers compare equal.
          if (round != this.items.get(i).fromIndex)
          {
            round = this.items.get(i).fromIndex;
            text.append("\r\n " + TraverseChecks.getDistanceMessage(0)); text.append(round); text.append(TraverseChecks.getDistanceMessage(14) + "-->");
            // Item numbers restart at 1 under each new round heading.
            itemNo = 1;
          }
          text.append("\r\n   "); text.append(itemNo++); text.append(".");
          if ((this.items.get(i).fromIndex == 0) && (this.items.get(i).toIndex == 0) && (this.items.get(i).pointName.trim().length() <= 0) && (this.items.get(i).remark.trim().length() <= 0))
          {
            text.append("" + this.items.get(i).message + "");
          }
          else
          {
            // Here the point name fills name and the remark fills point, the reverse of the naming
            // used in toText.
            String name = this.items.get(i).pointName.trim().length() > 0 ? this.items.get(i).pointName : " ";
            String point = this.items.get(i).remark.trim().length() > 0 ? this.items.get(i).remark : " ";
            if ((this.items.get(i).fromIndex > 0) && (this.items.get(i).toIndex > 0))
            {
              text.append(" 目标点 " + name + "  第" + this.items.get(i).fromIndex.toString() + "测回 与 第" + this.items.get(i).toIndex.toString() + "测回");
              text.append("    " + this.items.get(i).message);
            }
            else
            {
              text.append(" 目标点 " + name);
              if (point.trim().length() > 0)
              {
                text.append(" 与 " + point);
              }
              text.append("    " + this.items.get(i).message.trim());
            }
            text.append("  ");

            Double limit = this.items.get(i).limit;

            // The value test holds for any non-NaN value, so the value and limit pair is printed
            // whenever the limit is non-zero. Both go through formatFixed with 2.
            if ((Math.abs(limit) > 0.0D) && (Math.abs(this.items.get(i).value) >= 0.0D))
            {
              text.append(" " + CheckResult.formatFixed(this.items.get(i).value, 2) + this.items.get(i).unit);
              text.append("  " + CheckResult.formatFixed(this.items.get(i).limit, 2) + this.items.get(i).unit);
            }
            else
            {
              text.append("  ");
            }
            // The over-limit marker compares absolute values. For example, limit 9 and value -9.5
            // give 9 < 9.5, so the marker is added; a value of -9 would not add it.
            if (Math.abs(this.items.get(i).limit) < Math.abs(this.items.get(i).value))
            {
              text.append("       超限！");
            }
          }
        }
      }
      return text.toString().trim();
    }
}
