// Stand-in for the billing service's client: only the type the app holds.
package billing;

public class BillingManager {
}
