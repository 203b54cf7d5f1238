package com.brabeza.app;

/**
 * Owner of integer pairs.
 */
class PairModel {
}
