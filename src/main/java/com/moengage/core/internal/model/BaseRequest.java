package com.moengage.core.internal.model;

import com.moengage.core.internal.utils.JsonBuilder;

public class BaseRequest {

    /** Default params of the request, such as the user's "unique_id". */
    public final JsonBuilder defaultParams = new JsonBuilder();
}
