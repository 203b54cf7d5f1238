package com.brabeza.app;

/**
 * An entry of the application's registry.
 */
class RegistryEntry {
}
