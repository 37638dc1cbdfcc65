package com.talroren.fitmacrofree.premium.util;

/**
 * Request body of Service.verifySuscription, which nothing calls.
 */
public class Purchase {
}
