// Stand-in data for the Play Store's product catalogue: the prices the store reports for the app's plans (the product
// ids the app queries), answered by InAppBillingService.
package billingservice;

public final class PriceTable {
    // product id, product type ("subs" or "inapp"), formatted price, price in micros, billing period of a subscription
    public static final String[][] PRODUCTS = {
        {"weekly", "subs", "$2.99", "2990000", "P1W"},
        {"monthly", "subs", "$7.99", "7990000", "P1M"},
        {"yearly", "subs", "$49.99", "49990000", "P1Y"},
        {"lifetime", "inapp", "$99.99", "99990000", ""},
    };

    private PriceTable() {
    }
}
