// Stand-in for the billing service's client: it connects to nothing and never reports a purchase.
package billing;

public class BillingHelper {
    private static final BillingHelper instance = new BillingHelper();

    public static BillingHelper getInstance() {
        return instance;
    }

    public void initialize() {
    }
}
