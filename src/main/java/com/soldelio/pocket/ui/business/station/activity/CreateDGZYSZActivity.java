/*
 * Concrete activity that reuses BaseCreateZYSZActivity as is and adds no members.
 */
package com.soldelio.pocket.ui.business.station.activity;

public class CreateDGZYSZActivity extends BaseCreateZYSZActivity {

}
