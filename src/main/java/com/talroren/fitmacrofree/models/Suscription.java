package com.talroren.fitmacrofree.models;

/**
 * Request body of Service.deleteSuscription, which nothing calls.
 */
public class Suscription {
}
