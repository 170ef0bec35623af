package adapter

/**
 * Marker for every model shown in an [ItemAdapter]; the adapter picks the delegate by its class.
 */
interface ListItem
