// Aliases of the obfuscated package v2 onto Gson (com.google.gson), for the first-commit lines.
// Not aliasable: Gson.i/k/l and the
// 9-argument Gson constructor (package-private), q_2.a (JsonNull.INSTANCE: q_2 is kept a type).
package v2

import com.google.gson.Gson as RealGson
import com.google.gson.JsonArray as RealJsonArray
import com.google.gson.JsonElement as RealJsonElement
import com.google.gson.JsonObject as RealJsonObject

// Types under their obfuscated names
typealias r = com.google.gson.JsonObject
typealias n_2 = com.google.gson.JsonArray
typealias o_2 = com.google.gson.JsonElement
typealias q_2 = com.google.gson.JsonNull
typealias s_2 = com.google.gson.JsonPrimitive
typealias m_2 = com.google.gson.Gson

// Types under their real names (JsonEncoder is used as a Gson: JsonEncoder().toJsonTree(x))
typealias Gson = com.google.gson.Gson
typealias JsonEncoder = com.google.gson.Gson
typealias JsonObject = com.google.gson.JsonObject
typealias JsonArray = com.google.gson.JsonArray
typealias JsonElement = com.google.gson.JsonElement
typealias JsonNull = com.google.gson.JsonNull
typealias JsonPrimitive = com.google.gson.JsonPrimitive
typealias JsonParser = com.google.gson.JsonParser
typealias FieldNamingPolicy = com.google.gson.FieldNamingPolicy

// JsonElement
fun RealJsonElement.a(): RealJsonElement = deepCopy()
fun RealJsonElement.b(): Boolean = asBoolean
fun RealJsonElement.c(): Double = asDouble
fun RealJsonElement.d(): Int = asInt
fun RealJsonElement.e(): RealJsonArray = asJsonArray
fun RealJsonElement.f(): RealJsonObject = asJsonObject
fun RealJsonElement.g(): com.google.gson.JsonPrimitive = asJsonPrimitive
fun RealJsonElement.h(): Long = asLong
fun RealJsonElement.i(): String = asString
fun RealJsonElement.objectValue(): RealJsonObject = asJsonObject

// JsonObject (a = the members map, which asMap() returns itself)
val RealJsonObject.a: MutableMap<String, RealJsonElement> get() = asMap()
fun RealJsonObject.a(): RealJsonObject = deepCopy()
fun RealJsonObject.j(property: String, value: RealJsonElement?) = add(property, value)
fun RealJsonObject.k(property: String, value: Boolean?) = addProperty(property, value)
fun RealJsonObject.l(property: String, value: Number?) = addProperty(property, value)
fun RealJsonObject.m(property: String, value: String?) = addProperty(property, value)
fun RealJsonObject.o(memberName: String): RealJsonElement? = get(memberName)
fun RealJsonObject.p(memberName: String): RealJsonArray = getAsJsonArray(memberName)
fun RealJsonObject.q(memberName: String): RealJsonObject = getAsJsonObject(memberName)

// JsonArray (a = the elements list, through asList()'s view of it)
val RealJsonArray.a: MutableList<RealJsonElement> get() = asList()
fun RealJsonArray.j(string: String?) = add(string)
fun RealJsonArray.k(element: RealJsonElement?) = add(element)
fun RealJsonArray.l(i: Int): RealJsonElement = get(i)

// Gson
fun <T> RealGson.e(json: RealJsonElement?, classOfT: Class<T>): T = fromJson(json, classOfT)
fun RealGson.h(src: Any?): String = toJson(src)
fun RealGson.k(src: Any?): RealJsonElement = toJsonTree(src)

// JsonPrimitive's value field (a Boolean, a Number or a String), read only
val com.google.gson.JsonPrimitive.a: Any get() = if (isBoolean) asBoolean else if (isNumber) asNumber else asString
