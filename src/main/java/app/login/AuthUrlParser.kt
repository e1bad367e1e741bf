package app.login

import android.net.Uri
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlParam
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlPlaceholder

/**
 * Класс для парсинга url-строки
 * */
class AuthUrlParser {

    /**
     * Возвращает значение param-параметра, если оно оказалось в url-строке
     *
     * Ключ параметра будет искаться в двух местах: в query-параметрах url-строки
     * и в фрагментной части
     * */
    fun extractParam(uriString: String, param: AuthUrlParam): String? {
        val uri = Uri.parse(uriString)

        // Ищем параметр в query-части
        val parsedQueryString = uri.getQueryParameter(param.key)
        // The query takes precedence: if the key is in both the query and the fragment, the query
        // value wins, and a key present with an empty value returns an empty string without
        // checking the fragment.
        if (parsedQueryString != null) return parsedQueryString

        // Параметр не нашелся в query-части, поэтому ищем в фрагментной части
        // https://app.example/callback?#access_token=accessTokenValue&id_token=idTokenValue&state=stateValue
        return uri.fragment?.parseFragmentParam(param)
    }

    /**
     * Ищет на поданной строке url-заполнитель
     * */
    fun containsPlaceholder(stringUri: String, placeholder: AuthUrlPlaceholder): Boolean =
        stringUri.contains(placeholder.value)

    /**
     * Заменяет шаблоны в поданной строке на значения из переданного словаря
     *
     * Ключ словаря — это шаблон для замены, значение — контент для замены
     * */
    fun replacePlaceholders(
        stringUri: String,
        toReplace: Map<AuthUrlPlaceholder, String>,
    ): String {
        var res = stringUri

        for ((key, value) in toReplace) {
            // Each value is URL-encoded before insertion, and every occurrence of the placeholder
            // is replaced, not just the first.
            res = res.replace(oldValue = key.value, newValue = Uri.encode(value))
        }

        return res
    }


    // https://app.example/callback?#access_token=accessTokenValue&id_token=idTokenValue&state=stateValue
    fun String.parseFragmentParam(param: AuthUrlParam): String? =
        this.split("&")
            .filter { it.contains("=") }
            .associate { it.split("=", limit = 2).let { (k, v) -> Pair(k, v) } }[param.key]
}
