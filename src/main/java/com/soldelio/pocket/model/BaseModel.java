/*
 * Empty base class with no fields or methods of its own.
 */
package com.soldelio.pocket.model;

public class BaseModel {
	

}
