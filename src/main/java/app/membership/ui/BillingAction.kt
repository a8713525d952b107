package app.membership.ui

/**
 * What the membership sheet's body asks its host to do. Renewal is done by the companion teacher
 * (no purchase in the app), so the body asks for nothing yet.
 */
class BillingAction
