// Stand-in data: the small product catalog that the Google Play and Huawei store stand-ins
// answer price queries from. No store runs here.
package store;

public final class ProductCatalog {

    public static final int ID = 0, TITLE = 1, DESCRIPTION = 2, PRICE = 3, MICROS = 4, CURRENCY = 5;

    private static final String[][] PRODUCTS = {
            {"gem_1", "10 Gems", "A pouch of gems", "$0.99", "990000", "USD"},
            {"gem_2", "60 Gems", "A chest of gems", "$4.99", "4990000", "USD"},
            {"lives_5", "5 Lives", "Five more tries", "$1.99", "1990000", "USD"},
    };

    /** The catalog row of a product id, or null when the catalog doesn't know it. */
    public static String[] find(String productId) {
        for (String[] product : PRODUCTS) {
            if (product[ID].equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
