package com.soldelio.pocket.util.text;

/**
 * Base of the text helpers; SpannableHelper extends it and adds the emoji spans.
 */
public class RegexUtils {
}
