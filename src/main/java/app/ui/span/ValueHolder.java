package app.ui.span;

// 定义 ValueHolder 类，用于持有值
public class ValueHolder {
    private final Object value; // 持有的值

    // 构造函数，初始化值
    public ValueHolder(Object value) {
        // Set once at construction; null is accepted and returned unchanged.
        this.value = value;
    }

    // 获取值的方法
    public Object getValue() {
        return value;
    }
}
