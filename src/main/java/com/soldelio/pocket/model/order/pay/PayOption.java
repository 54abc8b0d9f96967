package com.soldelio.pocket.model.order.pay;

import com.soldelio.pocket.model.pay.order.PayType;

/**
 * A pay option row (name, description, trade.PayType value) as the pay screen lists it: the
 * order's pay_type under the name the pay screen and its row binder use.
 */
public class PayOption extends PayType {
}
