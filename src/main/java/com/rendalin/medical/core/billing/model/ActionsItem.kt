package com.rendalin.medical.core.billing.model

import adapter.ListItem

/**
 * The row of social link buttons on the purchases screen.
 */
class ActionsItem : ListItem
