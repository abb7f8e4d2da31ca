package com.lorlano.app.data.tuantable;

import com.lorlano.app.bean.BaseResult;

public class LuckTurntableReslut extends BaseResult {
}
