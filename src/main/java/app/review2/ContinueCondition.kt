package app.review2

/** The stage review's rows (its books, then the quick quiz) as the one value its screen body takes. */
class ContinueCondition(val rows: List<StageReviewRow>)
