/*
 * Eleven leg categories returned by Grouping.classify; the report prints each name without "enum".
 */
package com.soldelio.grouping;

public enum MeasureType {
	enum1,
	enum2,
	enum3,
	enum4,
	enum5,
	enum6,
	enum7,
	enum8,
	enum9,
	enum10,
	enum00;
}
