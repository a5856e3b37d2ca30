package ts.wapps.hollywooddubbedmoviesinhindi.model;

/**
 * A promoted app entry; TabsFragment keeps a list of them.
 */
public class PromotionApp {
}
