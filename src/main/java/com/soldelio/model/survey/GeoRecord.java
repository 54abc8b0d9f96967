/*
 * Declares no members beyond those inherited from BaseRecord.
 */
package com.soldelio.model.survey;

import com.soldelio.model2.BaseRecord;

public class GeoRecord extends BaseRecord {
}
