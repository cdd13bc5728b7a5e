/*
 * Lets Retrofit send and receive String bodies as plain text. For any other type, both methods
 * return null, and Retrofit then asks the next converter factory it has.
 */
package com.soldara.sudoku.net.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts plain String bodies in both directions; other types are left to the next factory.
 */
public class StringConverterFactory extends Converter.Factory {
    /**
     * The content type on every String request body. Its UTF-8 charset is also the one OkHttp uses
     * to encode the text.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Matches the exact String class only. ResponseBody::string reads the whole body into
        // memory and decodes it with the response's charset, or UTF-8 if there is none.
        return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Each String argument becomes a text/plain body. Non-String parameter types fall through
        // to other factories.
        return type == String.class ? (Converter<String, RequestBody>) value -> RequestBody.create(TEXT, value) : null;
    }
}
