/*
 * RxHttp parameter type that hands a PostEncryptJsonParam to the form-parameter base.
 */
package rxhttp.wrapper.param;

import base.httpNew.PostEncryptJsonParam;

public class RxHttpPostEncryptJsonParam extends RxHttpFormParam {

    public RxHttpPostEncryptJsonParam(PostEncryptJsonParam param) {
        super(param);
    }
}
