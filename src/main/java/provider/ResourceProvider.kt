package provider

/**
 * Gives the app's resources to code that holds no Context.
 */
interface ResourceProvider
