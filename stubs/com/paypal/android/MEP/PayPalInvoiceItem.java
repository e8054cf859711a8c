/* Stand-in for PayPal's payment library (billing): only the members the app calls. */
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * One item of an invoice.
 */
public class PayPalInvoiceItem {
	private String name;
	private BigDecimal totalPrice;
	private BigDecimal unitPrice;

	public void setName(String name) {
		this.name = name;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}
}
