/*
 * A concrete MetricsBase, so point records can be made and parsed.
 */
package com.soldelio.pocket.domain.metrics;

public class Metrics extends MetricsBase {

}
