package unnamed


/**
 * 带11个类型参数的函数接口
 */
interface ElevenArgFunction<out P1, out P2, out P3, out P4, out P5, out P6, out P7, out P8, out P9, out P10, out P11, out R> : Function<R> {
}
