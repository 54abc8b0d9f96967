/*
 * Enumerates six traverse kinds, named in Chinese.
 */
package com.soldelio.traverse;

public enum TraverseType {
	一点一方向,
	闭合导线,
	附合导线,
	单定向导线,
	无定向导线,
	其它
}
