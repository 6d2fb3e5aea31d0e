package com.valreto.ca.util;

import java.util.Set;

/** Stand-in for the billing helper's inventory: the SKUs the player owns. */
public class Inventory {
    private final Set<String> ownedSkus;

    Inventory(Set<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
