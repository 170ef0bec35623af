package billing

class ProductId(val id: String)
