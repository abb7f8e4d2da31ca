package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;

public class SpecialHeadInfoResult extends BaseResult {
}
