package app.data

/** One saved text of a list (GalleryItemContent): the text and the date it was saved on. */
data class SavedItem(val text: String, val savedOn: String)
