package at.evronix.pos.ecr;

/**
 * The receipt a text is generated for: the merchant's (sales) or the cardholder's (customer).
 */
public enum ReceiptHeader {
	SALES, CUSTOMER
}
