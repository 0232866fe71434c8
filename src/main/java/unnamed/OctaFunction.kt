package unnamed


/**
 * 带八个参数类型和一个结果类型的接口。
 */
interface OctaFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, R> : Function<R>
